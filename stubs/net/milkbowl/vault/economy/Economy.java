// Stand-in of Vault's economy API, which Vault supplies.
package net.milkbowl.vault.economy;

public interface Economy {
}
