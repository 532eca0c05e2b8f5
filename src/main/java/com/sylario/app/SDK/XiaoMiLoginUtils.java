/*
 * An empty Thread subclass with no members of its own, so running it does nothing.
 */
package com.sylario.app.SDK;

public class XiaoMiLoginUtils extends Thread {
}
