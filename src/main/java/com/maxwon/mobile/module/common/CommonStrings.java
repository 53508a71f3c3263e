package com.maxwon.mobile.module.common;

/**
 * String resource ids shared by the modules.
 */
public class CommonStrings {
    public static int storagePermissionDenied = R.string.storage_permission_denied;
    public static int app_scheme = R.string.app_scheme;
}
