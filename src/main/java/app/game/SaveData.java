package app.game;

import framework.FileStore;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Stores the game settings, the best score and the game state
 * through a FileStore.
 */
public class SaveData {

	public static boolean soundOn = true;
	public static boolean musicOn = true;
	public static boolean hintsOn = true;
	public static int level = 0;
	public static Boolean consentStripOn = false;
	public static int bestScore = 0;
	
	static int chances = 1;
	static int gameScore = 0;
	static int gameLevel = 0;
	static int firstRun = 1;
	/**
	 * While 0, game and chance reads and writes use these fields instead of files; nothing shown
	 * sets it back to 0.
	 */
	static int loaded = 0;
	static int maxScore = 0;
	
	
	/**
     * Reads the saved game score from a file.
     *
     * @param fileStore the FileStore to read from.
     * @return the saved score, or zero.
     */
    public static int loadScore(FileStore fileStore) 
    {
    	
    	if(loaded == 0)
        {
        	return gameScore;
        }
        
        int score = 0;
        BufferedReader in = null;
        
        try 
        {
            in = new BufferedReader(
                    new InputStreamReader(fileStore.readFile("game")));
            // Line one is the score; an empty file gives readLine null, which parseInt rejects, so
            // the result is 0, as it is for a stored -1.
            int result = Integer.parseInt(in.readLine());
            if(result != -1)
            {
            	score = result;
            }
        } 
        catch(IOException e) {} 
        catch(NumberFormatException e) {}
        finally 
        {
            if(in != null) 
            {
                try {
                    in.close();
                } catch(IOException ioe) { }
            }
        }

        return score;
        
    }
    
    /**
     * Reads the saved game level from a file.
     *
     * @param fileStore the FileStore to read from.
     * @return the saved level, the first saved value if the level line
     *         cannot be read, or zero.
     */
    public static int loadGameLevel(FileStore fileStore) 
    {
    	
    	if(loaded == 0)
        {
        	return gameLevel;
        }
        
        int level = 0;
        BufferedReader in = null;
        
        try 
        {
            in = new BufferedReader(
                    new InputStreamReader(fileStore.readFile("game")));     
            int result1 = Integer.parseInt(in.readLine());
            
            int result2;
            try
            {
            	result2 = Integer.parseInt(in.readLine());
            }
            catch(IOException | NumberFormatException e)
            {
            	// an unreadable level line falls back to the first value
            	level = result1;
            	// Rethrown so the outer catch ends the read with level still holding the first
            	// value.
            	throw e;
            }
            
            // A stored -1 leaves the level at 0.
            if(result2 != -1)
            {
            level =  result2;
            }
        } 
        catch(IOException e) {} 
        catch(NumberFormatException e) {}
        finally 
        {
            if(in != null) 
            {
                try {
                    in.close();
                } catch(IOException ioe) { }
            }
        }

        return level;
        
    }
    
    /**
     * Reads the saved chances from a file.
     *
     * @param fileStore the FileStore to read from.
     * @return the saved chances, at most two, or one.
     */
    
    public static int loadChances(FileStore fileStore) 
    {
    	if(loaded == 0)
        {
        	return chances;
        }
        
        int chances = 1;
        BufferedReader in = null;
        
        try 
        {
            in = new BufferedReader(
                    new InputStreamReader(fileStore.readFile("chances")));
            int result = Integer.parseInt(in.readLine());
            // Values over 2 are capped; lower values, negatives included, are kept as read.
            if(result > 2)
            {
            	chances = 2;
            }else
            {
            chances = result;
            }
            
     
        } 
        catch(IOException e) {} 
        catch(NumberFormatException e) {}
        finally 
        {
            if(in != null) 
            {
                try {
                    in.close();
                } catch(IOException ioe) { }
            }
        }

        return chances;
        
    }
    
    /**
     * Reads the saved game settings from a file.
     *
     * @param fileStore the FileStore to read from.
     */
    public static void loadSettings(FileStore fileStore) {
    	
    	level = 0;
    	consentStripOn = false;
    	// -1 stays on a failed read, so saveScore then accepts any score not below -1.
    	bestScore = -1;
        BufferedReader in = null;


        try 
        {
            in = new BufferedReader(
                    new InputStreamReader(fileStore.readFile("settings")));
            // Line order must match saveScore. parseBoolean gives false for a missing line; a
            // failure partway keeps the values read before it.
            soundOn = Boolean.parseBoolean(in.readLine());
            musicOn = Boolean.parseBoolean(in.readLine());
            hintsOn = Boolean.parseBoolean(in.readLine());
            level = Integer.parseInt(in.readLine());
            bestScore = Integer.parseInt(in.readLine());
        } catch(IOException e) {
        } catch(NumberFormatException e) {
        } finally {
            if(in != null) 
            {
                try 
                {
                    in.close();
                } catch(IOException ioe) 
                {
                	
                }
            }
        }
        
        // Raised by one on every load while below 3, so a failed read gives 1; saveScore writes
        // the raised value back.
        if(level < 3)
    	{
    		level = level + 1;
    	}
    }
    
    public static void initialize()
    {
    	chances = 1;
    	gameScore = 0;
    	gameLevel = 0;
    	firstRun = 1;
    	
		// gameScore is cleared first because loadScore returns it while loaded is 0, which makes
		// maxScore 0.
		maxScore = loadScore(Assets.gameHost.getContext());
    }
    
    public static void saveScore(FileStore fileStore, int score) 
    {
    	// A tie still rewrites the file, and bestScore changes even if the write fails.
    	if(score < bestScore)
    	{
    		return;
    	} else
    	{
    		bestScore = score;
    	}
        BufferedWriter out = null;
        
        try 
        {
            out = new BufferedWriter(
                    new OutputStreamWriter(fileStore.writeFile("settings")));
            out.write(Boolean.toString(soundOn));
            out.write("\n");
            out.write(Boolean.toString(musicOn));
            out.write("\n");
            out.write(Boolean.toString(hintsOn));
            out.write("\n");
            out.write(Integer.toString(level));
            out.write("\n");
            // No newline follows the last line; readLine still returns it.
            out.write(Integer.toString(score));
            
            
        } catch(IOException e) {
        } finally {
            if(out != null) 
            {
            	try
            	{
            		out.close();
            	} catch(IOException ioe) 
                {

                }
            }
        }
    }
    
    /**
     * Stores the game score and level. Until a score beats the stored
     * maximum, they are only kept in memory.
     */
    public static void saveGame(FileStore fileStore, int score, int level)
    {
    	// Scores 1 to 17 and negative scores are dropped; 0 passes.
    	if(score < 18 && score != 0)
    	{
    		return;    		
    	}
    	
    	// The first score above maxScore switches all later game and chance saves to files.
    	if(score > maxScore)
    	{
    		loaded = 1;
    	}
    	
    	if(loaded == 0)
        {
        	gameScore = score;
        	gameLevel = level;
        	return;
        }
    	
    	BufferedWriter out = null;

        try 
        {
            out = new BufferedWriter(
                    new OutputStreamWriter(fileStore.writeFile("game")));
            // Score then level, the order loadScore and loadGameLevel read.
            out.write(Integer.toString(score));
            out.write("\n");
            out.write(Integer.toString(level));
            out.write("\n");
        } catch(IOException e) 
        {
        	
        } finally 
        {
            if(out != null) 
            {
                try 
                {
                    out.close();
                } catch(IOException ioe) {

                }
            }
        }
    }
    
    /**
     * Stores the number of chances of the game.
     *
     * @param fileStore the FileStore to write to.
     * @param chancesLeft the number of chances left.
     */    
    public static void saveChances(FileStore fileStore, int chancesLeft) {
       	
       	if(loaded == 0)
        {
           	chances = chancesLeft;
        	return;
        }
       	
        BufferedWriter out = null;

        try 
        {
            out = new BufferedWriter(
                    new OutputStreamWriter(fileStore.writeFile("chances")));

            out.write(Integer.toString(chancesLeft));
            out.write("\n");
        } catch(IOException e) 
        {

        } finally 
        {
            if(out != null) 
            {
                try 
                {
                    out.close();
                } catch(IOException ioe) {

                }
            }
        }
    }
    
    
}
