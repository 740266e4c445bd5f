package net.cynovo.api.util;

import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Optional;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;

/**
 * A service's host and port, as named by a DNS SRV record.
 */
public record ServiceRecord(String host, int port) {

    /**
     * Looks the SRV record up through JNDI's DNS provider. The DNS server is left to the
     * java.naming.provider.url system property, or the system's resolver when it is unset. Empty
     * when the name has no SRV record.
     */
    public static Optional<ServiceRecord> resolve(String serviceName) {
        Hashtable<String, String> environment = new Hashtable<>();
        // Selects the JDK DNS provider by class name. If it cannot be loaded, a NamingException is
        // thrown and the result is empty.
        environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.dns.DnsContextFactory");
        try {
            // Only the first SRV value is used. Priority and weight are ignored, so with several
            // records the choice follows the order the DNS answer gives.
            Attribute records = new InitialDirContext(environment).getAttributes(serviceName, new String[] {"SRV"}).get("SRV");
            if (records == null || records.size() == 0) {
                return Optional.empty();
            }
            // priority weight port target
            String[] fields = records.get().toString().split(" ");
            // The target's trailing dot is stripped. For example "10 5 25565 gw.local." gives host
            // gw.local and port 25565.
            String host = fields[3].endsWith(".") ? fields[3].substring(0, fields[3].length() - 1) : fields[3];
            return Optional.of(new ServiceRecord(host, Integer.parseInt(fields[2])));
        } catch (NamingException e) {
            return Optional.empty();
        }
    }

    public InetSocketAddress toInetSocketAddress() {
        return new InetSocketAddress(host, port);
    }
}
