// Stand-in for the Paper API: a namespaced key, namespaced by the plug-in's lower-cased name.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {
    /**
     * Unlike Bukkit's, accepts any key.
     */
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(), key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
