/*
 * Wraps a Vault economy provider for balance lookups, deposits and withdrawals; each call uses
 * economy once the VAULT hook is enabled, so setup must have stored a provider first.
 */
package ru.CyneNo.SynthCrates.Utils;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

import ru.CyneNo.SynthCrates.Hooks.Hook;

public class Money {
	
	public static Economy economy;

	public static double getBalance(Player p) {
		if (!Hook.VAULT.isEnabled()) {
			// Without Vault the balance reads as zero.
			return 0;
		}

		return economy.getBalance(p);
	}

	public static boolean give(Player p, double amount) {

		if (Hook.VAULT.isEnabled()) {
			EconomyResponse r = economy.depositPlayer(p, amount);

			if (r.transactionSuccess()) {
				return true;
			}

		}

		// False when Vault is off or the provider rejects the deposit.
		return false;
	}

	public static boolean take(Player p, double amount) {

		if (Hook.VAULT.isEnabled()) {
			EconomyResponse r = economy.withdrawPlayer(p, amount);

			if (r.transactionSuccess()) {
				return true;
			}

		}

		return false;
	}


	public static boolean setup() {
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
        // Returns false and leaves economy unchanged when no provider is registered.
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return true;
    }
}
