// Stand-in of Vault's economy API.
package net.milkbowl.vault.economy;

public interface Economy {
}
