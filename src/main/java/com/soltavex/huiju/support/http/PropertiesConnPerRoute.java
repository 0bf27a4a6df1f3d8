/*
 * Gives every route the same connection limit, taken from the maxConnectionsPerRoute property with
 * a default of 64. The client reference is stored but not read here.
 */
package com.soltavex.huiju.support.http;

import java.util.Properties;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

class PropertiesConnPerRoute implements ConnPerRoute {

    final HttpClientBase client;
    
    final Properties properties;
    
    PropertiesConnPerRoute(HttpClientBase client, Properties properties) {
        this.client = client;
        this.properties = properties;
    }

    public int getMaxForRoute(HttpRoute route) {
        return Integer.parseInt(properties.getProperty("maxConnectionsPerRoute", "64"));
    }
}
