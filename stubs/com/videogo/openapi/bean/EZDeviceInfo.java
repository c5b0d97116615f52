// Stand-in for the EZVIZ Open SDK's com.videogo.openapi.bean.EZDeviceInfo: a camera device; the app only declares a field of it.
package com.videogo.openapi.bean;

public class EZDeviceInfo {
}
