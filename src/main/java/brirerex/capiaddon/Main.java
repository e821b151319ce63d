/*
 * Bukkit plugin that keeps player coin balances in a MySQL table through the static capi helper.
 * onEnable reads the MySQL settings from config.yml and opens the shared connection, and onDisable
 * closes it. Each join registers the player, and the /coins command lets players holding
 * Coins.allcmd get, add, remove or set another player's balance by name.
 */
package brirerex.capiaddon;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{

	private ConfigManager configManager;
	@Override
	public void onEnable(){
		// The plugin object serves as both the listener and its owning plugin, which is how
		// JoinEvent gets called on PlayerJoinEvent.
		getServer().getPluginManager().registerEvents(this, this);
		configManager = new ConfigManager(this);
		// The file has to be loaded before getConfig reads from it; host, port and name become the
		// JDBC URL, and user and pass are the credentials.
		configManager.loadConfigFiles("config.yml");
		Configuration config = configManager.getConfig("config.yml");
		String host = config.getString("MySQL.host");
		Integer port = config.getInt("MySQL.port");
		String name = config.getString("MySQL.name");
		String user = config.getString("MySQL.user");
		String pass = config.getString("MySQL.pass");
		capi.connect(host, port, user, pass, name);		
	}
	
	@Override
	public void onDisable(){
		// Releases the single static connection opened in onEnable; closeConnection does nothing
		// if that connection was never opened or is already closed.
		capi.closeConnection();
	}
	
	// Registrovani hrace //
	@EventHandler
	public void JoinEvent(PlayerJoinEvent e){
		Player p = e.getPlayer();
			// Inserts a zero-balance row only for names not yet stored, so a rejoining player
			// keeps their balance.
			capi.registerPlayer(p);
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,String commandLabel, String[] args)
	{
		
				// Non-player senders such as the console skip every branch and get no reply.
				if(sender instanceof Player)
				{
					Player p = (Player)sender;
			    if(commandLabel.equalsIgnoreCase("coins"))
			    {
			    	if(p.hasPermission("Coins.allcmd"))
			    	{
			    		// The subcommand checks below are separate ifs keyed on argument count and
			    		// keyword, so a wrong count or unknown keyword sends no message at all.
			    		if(args.length == 0)
				    	{
				    		p.sendMessage("§c/coins get §eplayer §7# Coiny daneho hrace");
				    		p.sendMessage("§c/coins add §eplayer §7coins §7# Prida hraci");
				    		p.sendMessage("§c/coins remove §eplayer §7coins §7# Ubere hraci");
				    		p.sendMessage("§c/coins set §eplayer §7coins §7# Nastavi hraci");
				    	}
				    	if(args.length == 3 && args[0].equals("add"))
				    	{
				    		String target = args[1];
				    	    @SuppressWarnings("unused")
							int playerCoins = capi.getCoins(target);
				    		try
				    		{
				    			// The number is parsed before any database write, so "/coins add
				    			// Steve abc" changes nothing and only reports that the amount must
				    			// be a number.
				    			int coinsargs = Integer.parseInt(args[2]);
				    			capi.addCoins(target, coinsargs);
				    			p.sendMessage("§7Hraci §c"+ target + "§7 bylo pridano §e" + coinsargs +  "§7 coinu!");
				    		}
				    		catch(NumberFormatException e)
				    		{
				    			p.sendMessage("§7Pocet coinu musi byt cislo!");
				    		}
				    	}
				    	if(args.length == 3 && args[0].equals("set"))
				    	{
				    		String target = args[1];
				    	    int playerCoins = capi.getCoins(target);
				    		try
				    		{
				    			int coinsargs = Integer.parseInt(args[2]);
				    			// Set works by subtracting the balance read above and then adding
				    			// the new amount, and each call reads the stored value again. For
				    			// example, a balance of 40 set to 15 becomes 40 - 40 = 0, then 0 +
				    			// 15 = 15.
				    			capi.removeCoins(target, playerCoins);
				    			capi.addCoins(target, coinsargs);
				    			p.sendMessage("§7Hraci §c"+ target + "§7 bylo nastaveno §e" + coinsargs + "§7 coinu!");
				    		}
				    		catch(NumberFormatException e)
				    		{
				    			p.sendMessage("§7Pocet coinu musi byt cislo!");
				    		}
				    	}
				    	if(args.length == 3 && args[0].equals("remove"))
				    	{
				    		String target = args[1];
				    	    @SuppressWarnings("unused")
							int playerCoins = capi.getCoins(target);
				    		try
				    		{
				    			int coinsargs = Integer.parseInt(args[2]);
				    			// Subtraction has no lower bound, so removing 25 from 10 stores
				    			// -15.
				    			capi.removeCoins(target, coinsargs);
				    			p.sendMessage("§7Hraci §c"+ target + "§7 bylo ubrano §e" + coinsargs + "§7 coinu!");
				    		}
				    		catch(NumberFormatException e)
				    		{
				    			p.sendMessage("§7Pocet coinu musi byt cislo!");
				    		}
				    	}
				    	// Get takes exactly two arguments; an unregistered name reads as 0 coins.
				    	if(args.length == 2 && args[0].equals("get"))
				    	{
				    		String target = args[1];
				    	    int playerCoins = capi.getCoins(target);
				    		p.sendMessage("§7Hrac §c"+ target + "§7 ma nyni §e" + playerCoins + "§7 coinu!");
				    	}
			    	}
			    	else
			    	p.sendMessage("§7Na toto nemas opravneni!");
			    }
				}
		return false;
	}
	

}
