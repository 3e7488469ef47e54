/*
 * Adds nothing to BaseItemRenderer; subclasses still supply getLayoutId and bindData.
 */
package app.ui.adapter

abstract class SimpleItemRenderer<T>: BaseItemRenderer<T>()
