package garnevan.api

/** A chat request failed: the server answered with an error or with a reply that cannot be read. */
class GarneVanException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
