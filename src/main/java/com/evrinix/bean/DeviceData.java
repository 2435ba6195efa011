package com.evrinix.bean;

/**
 * 设备信息
 */
public class DeviceData {
}
