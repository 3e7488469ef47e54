package adapter

/** The list adapter that builds each row from an [app.ui.adapter.ItemRenderer]. */
typealias ItemAdapter<T> = adapter2.MultiItemAdapter<T>
