// Stand-in for the EZVIZ Open SDK's com.videogo.openapi.bean.EZCameraInfo: a camera of a device; the app only declares a field of it.
package com.videogo.openapi.bean;

public class EZCameraInfo {
}
