package com.landatro.javase.http;

import com.landatro.javase.util.AbstractParameters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Request parameters, kept in the order they were put; a value may be a string, a number, an
 * int[], long[] or Object[], a Set or a File.
 */
public class HttpParams extends AbstractParameters<Object>
{
    /**
     * LinkedHashMap keeps insertion order. Putting an existing key replaces its value but keeps
     * its first position.
     */
    private Map<String, Object> params = new LinkedHashMap<String, Object>();

    public Object getObject(String key)
    {
        return params.get(key);
    }

    public Object setObject(String key, Object value)
    {
        // Returns the value the key held before, or null when the key is new.
        return params.put(key, value);
    }

    public Iterator<String> getNames()
    {
        return params.keySet().iterator();
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet()
    {
        // This is a live view: removing through it removes the parameter.
        return params.entrySet();
    }

    /**
     * The entries in insertion order.
     */
    public List<Map.Entry<String, Object>> entryList()
    {
        // The list is a copy, but its entries are the map's own, so setValue on one changes the
        // parameter.
        return new ArrayList<Map.Entry<String, Object>>(params.entrySet());
    }
}
