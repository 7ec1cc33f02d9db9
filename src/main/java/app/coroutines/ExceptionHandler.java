/*
 * Abstract NotCompleted state that is also a Function1; subclasses implement handleException.
 */
package app.coroutines;

import kotlinx.coroutines.NotCompleted;

public abstract class ExceptionHandler implements NotCompleted,kotlin.jvm.functions.Function1 {

   public abstract void handleException(Throwable th);

}
