package com.sylario.app.base;

/**
 * Base of the presenters of the current version. Each presenter keeps its own view, handed to it
 * in its constructor, so the base only ties a presenter to its view type V.
 */
public abstract class BasePresenter<V> {
}
