// Stand-in for the EZVIZ Open SDK's com.videogo.util.RotateViewUtil (view rotation); the app only declares a field
// of it.
package com.videogo.util;

public class RotateViewUtil {
}
