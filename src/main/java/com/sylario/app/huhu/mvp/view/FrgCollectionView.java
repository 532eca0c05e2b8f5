/*
 * Empty view interface with no declared callbacks, kept as a type only.
 */
package com.sylario.app.huhu.mvp.view;

public interface FrgCollectionView {
}
