package com.m2c2017.m2cmerchant.utils;

/**
 * 数据工具类
 */

public class DataUtils {

    /**
     * 获取最大值（会对传入数组进行排序）
     * @param data 数据数组
     * @return
     */
    public static float getMaxValue(float[] data){
        // Sorts the caller's array in place as a side effect. An empty array yields 0, which
        // cannot be told apart from a real maximum of 0.
        if (data.length > 0 ){
            _quickSort(data,0,data.length-1);
            return data[data.length - 1];
        }
        return 0;
    }

    /**
     * 快速排序
     * @param data
     */
    public static void quick(float[] data){
        if(data.length > 0){//查看数组是否为空
            _quickSort(data, 0, data.length - 1);
        }
    }

    /**
     * 递归排序
     * @param data
     * @param low
     * @param high
     */
    public static void _quickSort(float[] data, int low, int high){
        // Ranges of zero or one element are already sorted. The first element is always the pivot,
        // so on already ordered input the recursion goes as deep as the array is long.
        if (low < high){
            //找寻基准数据的正确索引
            int index = getMiddle(data, low, high);

            //对低子表进行递归排序
            _quickSort(data, low, index - 1);

            //对高子表进行递归排序
            _quickSort(data, index + 1, high);
        }
    }


    /**
     * 查找基准元素的正确位置（挖坑填数）
     * @param data
     * @param low
     * @param high
     * @return
     */
    public static int getMiddle(float[] data, int low, int high){
        // Worked example: [3, 1, 4] takes 3 as pivot, moves 1 into slot 0, and ends as [1, 3, 4],
        // returning 1.
        float temp = data[low]; //基准元素
        while (low < high){
            //当队尾的元素大于等于基准数据时,向前挪动high指针
            while (low < high && data[high] >= temp){
                high--;
            }
            //如果队尾元素小于tmp了,需要将其赋值给low
            data[low] = data[high];

            //当队首元素小于等于tmp时,向后挪动low指针
            while (low < high && data[low] <= temp){
                low++;
            }
            //当队首元素大于tmp时,需要将其赋值给high
            data[high] = data[low];
        }

        //跳出循环时low和high相等,此时的low或high就是tmp的正确索引位置
        data[low] = temp;

        return low; //返回tmp的正确位置
    }


}
