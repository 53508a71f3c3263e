// Stand-in for the XXPermissions library (com.github.getActivity:XXPermissions, v13-18 API):
// the callback of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** granted: the permissions granted; all: every requested permission was granted. */
    void onGranted(List<String> granted, boolean all);

    /** denied: the permissions refused; never: some were refused for good (no more asking). */
    void onDenied(List<String> denied, boolean never);
}
