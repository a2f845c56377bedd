/*
 * Error for an operation that has no implementation, with a default message.
 */
package runtime

public class NotImplementedOperationError(message: String = "An operation is not implemented.") : Error(message)
