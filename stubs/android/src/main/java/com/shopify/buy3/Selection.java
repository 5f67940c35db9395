// Stand-in for the common part of buy3's generated Storefront query builders: writes fields, arguments,
// sub-selections and inline fragments as GraphQL text, on top of graphql-support's Query.
package com.shopify.buy3;

import com.shopify.graphql.support.Arguments;
import com.shopify.graphql.support.Query;
import java.util.function.Function;

public abstract class Selection<T extends Selection<T>> extends Query<T> {
    protected Selection(StringBuilder b) { super(b); }

    @SuppressWarnings("unchecked")
    protected T self() { return (T) this; }

    protected T f(String name) { startField(name); return self(); }

    protected <S> T f(String name, Def<S> sub, Function<StringBuilder, S> make) {
        return f(name, null, sub, make);
    }

    protected <S> T f(String name, Def<Args> args, Def<S> sub, Function<StringBuilder, S> make) {
        startField(name);
        if (args != null) {
            Args a = new Args(_queryBuilder);
            args.define(a);
            Arguments.end(a);
        }
        _queryBuilder.append('{');
        sub.define(make.apply(_queryBuilder));
        _queryBuilder.append('}');
        return self();
    }

    protected <S> T on(String type, Def<S> sub, Function<StringBuilder, S> make) {
        startInlineFragment(type);
        sub.define(make.apply(_queryBuilder));
        _queryBuilder.append('}');
        return self();
    }
}
