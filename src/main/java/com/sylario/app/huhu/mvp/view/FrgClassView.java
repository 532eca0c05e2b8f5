/*
 * Empty view interface; a presenter has no callbacks to call on it.
 */
package com.sylario.app.huhu.mvp.view;

public interface FrgClassView {
}
