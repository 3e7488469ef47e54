package app.room.model

/**
 * A mutable int shared by reference: the list rows and their presenter read and change the same
 * selected position through it.
 */
class WrapInt(var value: Int)
