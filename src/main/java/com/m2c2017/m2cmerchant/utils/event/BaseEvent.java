/*
 * Empty class with no members of its own.
 */
package com.m2c2017.m2cmerchant.utils.event;

public class BaseEvent {
}
