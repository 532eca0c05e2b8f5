/*
 * Empty view interface that declares no callbacks for a presenter.
 */
package com.sylario.app.huhu.mvp.view;

public interface FrgWebViewView {
}
