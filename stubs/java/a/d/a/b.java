package a.d.a;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stand-in for the Kotlin runtime's null-check helper under the shrunk name that DatabaseHelper
 * and ResultFragment call; each method hands on to kotlin.jvm.internal.Intrinsics.
 */
public final class b {
    private b() {
    }

    public static void a() {
        Intrinsics.throwNpe();
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void b(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }

    public static void b(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
