package app.model.holder

/**
 * One entry of a SelectionStore's item list.
 */
class SelectionItem
