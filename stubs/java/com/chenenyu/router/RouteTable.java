// Stand-in for the chenenyu Router library (1.x API): no registry serves it; a route table fills the name-to-Activity map.
package com.chenenyu.router;

import java.util.Map;

public interface RouteTable {
    void handle(Map<String, Class<?>> map);
}
