// Stands in for the Paper server API (Brigadier): a literal command node, built in place, so it is
// its own builder.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public final class LiteralCommandNode<S> {

    private final String literal;
    private final Map<String, LiteralCommandNode<S>> children = new HashMap<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public LiteralCommandNode(String literal) { this.literal = literal; }

    public LiteralCommandNode<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public LiteralCommandNode<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public LiteralCommandNode<S> then(LiteralCommandNode<S> child) {
        // A second child with the same literal replaces the first here; Brigadier merges it into
        // the existing node.
        children.put(child.literal, child);
        return this;
    }

    public LiteralCommandNode<S> build() { return this; }
    public String getLiteral() { return literal; }
    public LiteralCommandNode<S> getChild(String name) { return children.get(name); }
    public boolean canUse(S source) { return requirement.test(source); }
    public Command<S> getCommand() { return command; }
}
