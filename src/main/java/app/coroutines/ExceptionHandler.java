package app.coroutines;

import app.coroutines.k1_2;

public abstract class ExceptionHandler implements k1_2,t6.l_2 {

   /**
    * Subclasses decide what happens to th; no default handling exists here.
    */
   public abstract void handleException(Throwable th);

}
