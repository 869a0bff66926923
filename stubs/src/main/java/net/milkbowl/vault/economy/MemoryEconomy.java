// Stand-in for Vault (economy API), written for this plugin's tests.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import org.bukkit.OfflinePlayer;

/** The in-memory economy the stand-in server registers; balances by player name, starting at 0. */
public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    public void setBalance(String name, double amount) {
        balances.put(name, amount);
    }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot deposit negative funds");
        setBalance(player.getName(), getBalance(player) + amount);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot withdraw negative funds");
        if (getBalance(player) < amount) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Insufficient funds");
        setBalance(player.getName(), getBalance(player) - amount);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }
}
