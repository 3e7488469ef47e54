package kotlinx.coroutines;

import functions.ResultHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Every method forwards its arguments unchanged to the method of the same name in g_2 and returns
 * that result, so all behaviour lives there.
 */
public final class f_2 {
    public static final Job a(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            ResultHandler<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return g_2.a(scope, context, start, block);
    }

    public static Job b(CoroutineScope scope, CoroutineContext context, CoroutineStart start, ResultHandler block, int mask, Object handler) {
        return g_2.b(scope, context, start, block, mask, handler);
    }

    public static final <T> Object c(CoroutineContext context, ResultHandler<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        return g_2.c(context, block, continuation);
    }
}
