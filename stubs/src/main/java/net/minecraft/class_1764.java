// Stand-in for the game's CrossbowItem (intermediary class_1764): the charged flag and a 25-tick pull.
package net.minecraft;

public class class_1764 {
    public static boolean method_7781(class_1799 stack) { return stack.charged; }

    public static void method_7782(class_1799 stack, boolean charged) { stack.charged = charged; }

    public static int method_7775(class_1799 stack) { return 25; }
}
