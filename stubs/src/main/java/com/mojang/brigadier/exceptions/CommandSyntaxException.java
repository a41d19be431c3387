// Stand-in for Brigadier's CommandSyntaxException: unknown, incomplete, forbidden or invalid input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
