/*
 * Static MySQL access for the coins table, with columns PlayerName and PlayerCoin, sharing one
 * JDBC connection in conn. connect opens that connection and closeConnection releases it; every
 * query and update goes through it, so connect has to succeed first. registerPlayer inserts
 * missing names, getCoins reads a balance, and addCoins and removeCoins read the balance, compute
 * the new total in Java and write it back. Query helpers return a ResultSet whose statement closes
 * along with it, and update helpers close their own statements.
 */
package brirerex.capiaddon;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class capi{

	
	// MySQL //
	  public static Connection conn;
	  
	  public static void registerPlayer(Player p){
		  ResultSet rs = capi.executeQuery("SELECT PlayerName FROM coins WHERE PlayerName=?", p.getName());
		  try (rs) {
			// A row is inserted only when the lookup matched nothing, which keeps one row per
			// player name.
			if(!rs.next()){
				  capi.executeUpdate("INSERT INTO coins (PlayerName,PlayerCoin) VALUES (?,0)", p.getName());
			  }
		} catch (SQLException e) {
			e.printStackTrace();
		}

	  }
	  
	  public static int getCoins(String p){
		  ResultSet coinsRS = capi.executeQuery("SELECT PlayerCoin FROM coins WHERE PlayerName=?", p);
		  int coins = 0;
		  try (coinsRS) {
			// If several rows match, the last one's value wins; if none match, coins stays 0.
			while(coinsRS.next()){
				  coins = coinsRS.getInt("PlayerCoin");
			  }
			  	return coins;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return coins;
	  }
	  
	  public static void addCoins(String p, int amount){
		  // Read-then-write: with 40 stored and amount 15, this runs "UPDATE coins SET
		  // PlayerCoin=55 WHERE PlayerName=?" with the name bound. The int sum wraps past
		  // Integer.MAX_VALUE.
		  int coins = getCoins(p) + amount;
		  capi.executeUpdate("UPDATE coins SET PlayerCoin="+coins+" WHERE PlayerName=?", p);
	  }
	  public static void removeCoins(String p, int amount){
		  int coins = getCoins(p) - amount;
		  capi.executeUpdate("UPDATE coins SET PlayerCoin="+coins+" WHERE PlayerName=?", p);
	  }
	  public static void connect(String host, Integer port, String USER, String PASS, String DB_NAME) {
		  String DB = "jdbc:mysql://"+ host + ":" + port + "/"+DB_NAME;
		    try {
		      // A missing driver class or a failed login is only printed, and conn stays null.
		      Class.forName("com.mysql.jdbc.Driver");  
		      Bukkit.getConsoleSender().sendMessage("§7§l§m========================================================");
		      Bukkit.getConsoleSender().sendMessage("");
		      Bukkit.getConsoleSender().sendMessage("                  Coins by PluginAuthor");
		      Bukkit.getConsoleSender().sendMessage("");
		      Bukkit.getConsoleSender().sendMessage("§7[§cCoins§7] §8Trying to connect to MySQL database server");
		      conn = DriverManager.getConnection(DB + "?autoReconnect=true", USER, PASS);
		      Bukkit.getConsoleSender().sendMessage("§7[§cCoins§7] §aSuccesfully connected to database server §7(" + host + ":" + port + "/"+DB_NAME);
		      Bukkit.getConsoleSender().sendMessage("");
		      Bukkit.getConsoleSender().sendMessage("§7§l§m========================================================");
		      conn.createStatement().close();
		    } catch (SQLException e) {
		      e.printStackTrace();
		    } catch (ClassNotFoundException e) {
		      e.printStackTrace();
		    }
		  }
	  public static Statement createStatement() {
		    Statement s = null;
		    try {
		      s = conn.createStatement();
		    } catch (SQLException e) {
		      e.printStackTrace();
		    }
		    return s;
		  }
	  public static void closeConnection() {
		    try
		    {
		      // The guard means calling this before connect, or calling it twice, does nothing.
		      if ((capi.conn != null) && (!capi.conn.isClosed())) {
		    	  capi.conn.close();
		      }
		    }
		    catch (SQLException e)
		    {
		      e.printStackTrace();
		    }
		  }
	  public static ResultSet executeQuery(String q) {
		    ResultSet rs = null;
		    try {
		      Statement s = capi.createStatement();
		      // The statement closes when the caller closes the result set.
		      s.closeOnCompletion();
		      // On an SQL error the message goes to the console and the caller receives null.
		      rs = s.executeQuery(q);
		    } catch (SQLException e) {
		      Bukkit.getConsoleSender().sendMessage("§7[§cCoins§7] §cError occured while executing SQL command: \"" + e + "\"");
		    }
		    return rs;
		  }
	  // Query with one bound string parameter, so player names are never spliced into SQL
	  private static ResultSet executeQuery(String q, String param) {
		    ResultSet rs = null;
		    try {
		      PreparedStatement ps = conn.prepareStatement(q);
		      // The statement closes once the returned result set is closed, and index 1 binds the
		      // single ? in q.
		      ps.closeOnCompletion();
		      ps.setString(1, param);
		      rs = ps.executeQuery();
		    } catch (SQLException e) {
		      Bukkit.getConsoleSender().sendMessage("§7[§cCoins§7] §cError occured while executing SQL command: \"" + e + "\"");
		    }
		    return rs;
		  }
	  public static void executeUpdate(String u) {
		    // Try-with-resources closes the statement after the update even when it fails.
		    try (Statement s = capi.createStatement()) {
		      s.executeUpdate(u);
		    } catch (SQLException u1) {
		      // Failures are logged as warnings, not thrown, so callers cannot tell that an update
		      // did not happen.
		      Bukkit.getLogger().warning("§7[§cCoins§7] §cError occured while executing SQL command: \"" + u1 + "\"");
		    }
		  }
	  // Update with one bound string parameter
	  private static void executeUpdate(String u, String param) {
		    try (PreparedStatement ps = conn.prepareStatement(u)) {
		      ps.setString(1, param);
		      ps.executeUpdate();
		    } catch (SQLException u1) {
		      Bukkit.getLogger().warning("§7[§cCoins§7] §cError occured while executing SQL command: \"" + u1 + "\"");
		    }
		  }
	  public static void updateData(String table, String newData, String conditions) {
		    // The three strings are joined as given, so ("coins", "PlayerCoin=5",
		    // "PlayerName='x'") runs UPDATE coins SET PlayerCoin=5 WHERE PlayerName='x'.
		    capi.executeUpdate("UPDATE " + table + " SET " + newData + " WHERE " + conditions);
		  }
}
