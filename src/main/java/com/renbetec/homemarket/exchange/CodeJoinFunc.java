/*
 * Joins a list of strings into one comma-separated string. CodeNamesTransformer uses it as its
 * last step.
 */
package com.renbetec.homemarket.exchange;

import java.util.List;

import rx.functions.Func1;

final class CodeJoinFunc implements Func1
{
    private static final CodeJoinFunc INSTANCE = new CodeJoinFunc();

    private CodeJoinFunc()
    {
    }

    public static Func1 getInstance()
    {
        return INSTANCE;
    }

    public Object call(Object codeListObj)
    {
        List list = (List)codeListObj;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++)
        {
            stringBuilder.append((String)list.get(i));
            // No comma follows the last item: ["a","b"] gives "a,b", and a one-item list gives
            // just that item.
            if (i != list.size() - 1)
            {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }
}
