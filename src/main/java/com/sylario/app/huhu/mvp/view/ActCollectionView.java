/*
 * Empty view contract for the collection screen, with no callbacks.
 */
package com.sylario.app.huhu.mvp.view;

public interface ActCollectionView {
}
