/*
 * Empty view interface that declares no methods for its presenter.
 */
package com.sylario.app.huhu.mvp.view;

public interface FrgPersonView {
}
