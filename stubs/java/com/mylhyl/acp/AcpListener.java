/*
 * Stand-in for the Acp permission helper's listener (com.mylhyl.acp, not served): told whether every
 * asked permission is granted, or which are not.
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
