/*
 * Loads a fixed set of sounds as MMAPI Player objects and lets callers play, loop, stop, re-volume
 * or free each one by its array index. The constructor fills the players array, with slot i built
 * from fileName[i] and fileType[i]. play and playLooped first stop every loaded player, so only
 * one sound plays at a time. Each public method catches its own exceptions and prints them instead
 * of throwing. A bad index or a null slot therefore only produces a console line.
 */
package app.sound;

import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MediaSoundPlayer {

    /**
     * One slot per sound, sized once from the constructor's name array; a slot is null when its
     * load failed or after removeSound, and setSound can only refill existing indices.
     */
    private Player[] players;
    /**
     * Only play, playLooped and isPlaying consult this flag; stopping, volume and removal work
     * regardless.
     */
    public boolean enabled = true;
    /**
     * Level handed to VolumeControl by setAllVolumes and setSound; changing it does not touch
     * existing players until setAllVolumes is called, and setVolume(int,int) never updates it.
     */
    public int volume = 100;

    public MediaSoundPlayer(String[] fileName, String[] fileType) {

        loadSounds(fileName, fileType);
    }

    private void loadSounds(String[] fileName, String[] fileType) {

        // fileType must be at least as long as fileName, since entry i of both arrays describes
        // the same sound.
        players = new Player[fileName.length];

        for (int i = 0; i < fileName.length; i++) {

            try {

                // The try is per entry, so a missing resource or unsupported type only affects
                // slot i and the loop carries on.
                InputStream stream = new Object().getClass().getResourceAsStream(fileName[i]);

                players[i] = Manager.createPlayer(stream, fileType[i]);
                // Realizing and prefetching now acquires resources up front; if createPlayer
                // failed the slot stays null, and if a later step failed it holds an unprepared
                // Player.
                players[i].realize();
                players[i].prefetch();

            } catch (Exception e) {
                System.out.println("Exception:SoundPlayer:SoundPlayer(String[],String[]) : 'index' : " + i + " : " + e);
            }

        }
        // Run after the loop so the current volume reaches every slot that loaded; null slots are
        // skipped.
        setAllVolumes();
    }

    public void setSound(int index, String fileName, String fileType) {
        InputStream stream = null;
        try {

            stream = new Object().getClass().getResourceAsStream(fileName);
            // The old player is freed before the new one is built, so if creation fails the slot
            // is left null rather than holding the old sound.
            removeSound(index);

            players[index] = Manager.createPlayer(stream, fileType);
            players[index].realize();
            players[index].prefetch();

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:setSound(int,String,String) : 'index' : " + index + " : " + e);
        }
        // Outside the try, so it runs even after a failed load; on a null slot the resulting
        // exception is caught and logged inside setVolume.
        setVolume(index, volume);
    }

    public void play(int index) {

        try {

            if (index >= 0 && index < players.length) {

                // A player already in STARTED is not restarted; otherwise stopSounds halts every
                // other sound before this one starts.
                if (players[index].getState() != Player.STARTED && enabled) {
                    stopSounds();
                    players[index].start();
                }
            } else {
                System.out.println("Exception:SoundPlayer:playSound(int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:playSound(int) : 'index' : " + index + " : " + e);
        }
    }

    public void playLooped(int index, int loops) {

        try {

            if (index >= 0 && index < players.length) {

                if (players[index].getState() != Player.STARTED && enabled) {
                    // The loop count is set before start so it applies to this run.
                    players[index].setLoopCount(loops);
                    stopSounds();
                    players[index].start();
                }
            } else {
                System.out.println("Exception:SoundPlayer:playSound(int,int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:playSound(int,int) : 'index' : " + index + " : " + e);
        }
    }

    public void setAllVolumes() {

        try {

            for (int i = 0; i < players.length; i++) {

                // The try wraps the whole loop, so one failing player stops the remaining ones
                // from getting the new level.
                if (players[i] != null) {
                    ((VolumeControl) ((Controllable) players[i]).getControl("VolumeControl")).setLevel(volume);
                }
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:setAllVolumes(int) : " + e);
        }
    }

    public void setVolume(int index, int volume) {

        try {

            // Uses the parameter, which shadows the field; the level is applied once and not
            // remembered.
            if (index >= 0 && index < players.length) {
                ((VolumeControl) ((Controllable) players[index]).getControl("VolumeControl")).setLevel(volume);
            } else {
                System.out.println("Exception:SoundPlayer:setVolume(int,int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:setVolume(int,int) : " + e);
        }
    }

    public boolean isPlaying(int index) {

        boolean playing = false;

        try {

            if (index >= 0 && index < players.length) {
                // Returns false while enabled is false even if the player is still running, and
                // also for a bad index.
                if (players[index].getState() == Player.STARTED && enabled) {
                    playing = true;
                } else {
                    playing = false;
                }
            } else {
                System.out.println("Exception:SoundPlayer:isPlaying(int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:isPlaying(int) : 'index' : " + index + " : " + e);
        }

        return playing;
    }

    public void stopSound(int index) {

        try {

            if (index >= 0 && index < players.length) {
                // Stopping a null slot throws; the exception is caught and logged.
                players[index].stop();
            } else {
                System.out.println("Exception:SoundPlayer:stopSound(int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:stopSound(int) : 'index' : " + index + " : " + e);
        }
    }

    public void stopSounds() {

        try {

            // A failing stop ends the loop early, because the try encloses it, leaving later
            // players running.
            for (int i = 0; i < players.length; i++) {

                if (players[i] != null) {
                    players[i].stop();
                }
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:stopSounds() : " + e);
        }
    }

    public void removeSound(int index) {

        try {

            if (index >= 0 && index < players.length) {

                if (players[index] != null) {
                    // Stop, deallocate, then close releases the player fully; nulling the slot
                    // makes the loops in stopSounds and setAllVolumes skip it.
                    players[index].stop();
                    players[index].deallocate();
                    players[index].close();
                    players[index] = null;
                }

            } else {
                System.out.println("Exception:SoundPlayer:removeSound(int) : 'index' : " + index + " : " + "Sound Not Found");
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:removeSound(int) : 'index' : " + index + " : " + e);
        }
    }

    public void removeSounds() {

        try {

            // The array keeps its length, so setSound can later refill any slot.
            for (int i = 0; i < players.length; i++) {

                if (players[i] != null) {
                    players[i].stop();
                    players[i].deallocate();
                    players[i].close();
                    players[i] = null;
                }
            }

        } catch (Exception e) {
            System.out.println("Exception:SoundPlayer:removeSounds() : " + e);
        }
    }
}
