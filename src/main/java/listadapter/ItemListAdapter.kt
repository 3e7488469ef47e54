package listadapter

/** The list adapter that builds each row from an [app.ui.adapter.ItemRenderer]. */
typealias ItemListAdapter<T> = adapter2.MultiItemAdapter<T>
