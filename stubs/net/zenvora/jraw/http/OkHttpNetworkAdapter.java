// Stand-in for the Reddit library's net.zenvora.jraw.http.OkHttpNetworkAdapter (served by no
// registry here). The launcher only declares a field of this type and calls none of its members.
package net.zenvora.jraw.http;

public class OkHttpNetworkAdapter {
}
