/*
 * Entry point: empties result.txt, loads players from player.txt into a RoundRobin, and runs it.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class Simulation {

	public static void main (String args[]) {
		// 実行
		try {
			// ファイル出力系、初期化
			// Opening and closing truncates result.txt, so this run's log starts empty.
			PrintWriter fout = new PrintWriter(new BufferedWriter(new FileWriter("result.txt")));
			fout.close();

			SettingMatch match = new RoundRobin("player.txt");
			if (match != null) {
				match.exec();
			}
		}
		catch (Exception e) {
			e.printStackTrace();

			// On failure the trace is printed, data is still saved, and the program then waits for
			// one line of console input.
			BufferedReader fin = new BufferedReader(new InputStreamReader(System.in));

			try {
				SettingMatch.saveData();
				fin.readLine();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
