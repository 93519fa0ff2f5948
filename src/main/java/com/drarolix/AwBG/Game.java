package com.drarolix.AwBG;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Scanner;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;
import unnamed.Palette;
import unnamed.Surface;

/**
 * The program: the progress, the loop and the window. The window and its keys stand in for the
 * small device's screen and keypad.
 */
public final class Game {
   static Game instance;
   static final int screenWidth = 128;
   static final int screenHeight = 128;
   /** The bar below the board; the board and the stocks take the 110 pixels above it. */
   static final int barHeight = 18;
   /** Window pixels to one logical pixel. */
   static final int scale = 4;
   /** Index 2 of each array is this game. */
   final int[] wins = new int[8];
   final int[] starts = new int[8];
   final int[] points = new int[8];
   final boolean[] seen = new boolean[8];
   final boolean[] unlocked = new boolean[8];
   MessageScreen nextScreen;
   Reversi screen;
   final Surface surface = new Surface(screenWidth, screenHeight);
   private final File file;
   private JComponent view;

   /** Reads the progress from file where it exists. */
   Game(File file) {
      this.file = file;
      if(file.exists()) {
         try(Scanner in = new Scanner(file)) {
            for(int i = 0; i < 8; ++i) {
               this.wins[i] = in.nextInt();
               this.starts[i] = in.nextInt();
               this.points[i] = in.nextInt();
               this.seen[i] = in.nextBoolean();
               this.unlocked[i] = in.nextBoolean();
            }
         } catch(FileNotFoundException e) {
            System.err.println("Progress not read: " + e.getMessage());
         }
      }
   }

   /** Makes the program and its first game as main does, with no window. */
   static final Game start() {
      instance = new Game(new File(System.getProperty("user.home"), ".reversi-progress"));
      instance.screen = new Reversi();
      return instance;
   }

   public static void main(String[] args) {
      final Game game = start();
      JFrame frame = new JFrame("Reversi");
      game.view = new JComponent() {
         protected void paintComponent(Graphics g) {
            game.paint(g);
         }
      };
      game.view.setPreferredSize(new Dimension(screenWidth * scale, screenHeight * scale));
      frame.add(game.view);
      frame.setResizable(false);
      frame.pack();
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            game.screen.leave();
         }
      });
      frame.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            game.keyPressed(e.getKeyCode());
         }
      });
      frame.setVisible(true);
      new Timer(20, e -> game.step()).start();
   }

   /** One step of the loop, every 20 ms. */
   final void step() {
      // While a message is open the game waits for a key.
      if(this.shownMessage() == null) {
         this.screen.update();
         if(this.screen.ending) {
            // About two seconds of the end pulse before the result.
            if(++this.screen.endCounter == 100) {
               this.screen.onFinished();
            }
         } else if(this.screen.isTurnOver()) {
            this.screen.nextPlayer();
         }
      }

      if(this.screen.dirty) {
         this.screen.drawGrid();
         this.screen.drawPieces();
         this.screen.dirty = false;
         if(this.view != null) {
            this.view.repaint();
         }
      }
   }

   final void keyPressed(int key) {
      if(key == KeyEvent.VK_ESCAPE) {
         this.screen.leave();
      } else if(this.screen.startScreen != null) {
         this.screen.startScreen = null;
         this.screen.dirty = true;
      } else if(this.nextScreen != null) {
         // Closing the result starts a new game.
         if(this.nextScreen.id == 7) {
            this.screen = new Reversi();
         }

         this.nextScreen = null;
         this.screen.dirty = true;
      } else {
         this.screen.currentPlayer.keyPressed(key);
      }
   }

   /** The start screen first, then a message. */
   final MessageScreen shownMessage() {
      return this.screen.startScreen != null ? this.screen.startScreen : this.nextScreen;
   }

   private void paint(Graphics g) {
      g.drawImage(this.surface.image, 0, 0, screenWidth * scale, screenHeight * scale, null);
      MessageScreen message = this.shownMessage();
      if(message != null) {
         String[] lines = message.lines(this.screen);
         g.setColor(Color.DARK_GRAY);
         g.fillRect(16, 96, screenWidth * scale - 32, 24 + 24 * lines.length);
         g.setColor(Color.WHITE);
         g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 18));
         for(int i = 0; i < lines.length; ++i) {
            g.drawString(lines[i], 32, 126 + 24 * i);
         }
      }
   }

   final void unlock(int n) {
      this.unlocked[n] = true;
   }

   final void save() {
      try(PrintWriter out = new PrintWriter(this.file)) {
         for(int i = 0; i < 8; ++i) {
            out.println(this.wins[i] + " " + this.starts[i] + " " + this.points[i] + " " + this.seen[i] + " " + this.unlocked[i]);
         }
      } catch(FileNotFoundException e) {
         System.err.println("Progress not saved: " + e.getMessage());
      }
   }

   static final int backgroundColor() {
      return Palette.rgb(24, 40, 32);
   }

   static final int scaleX(int x) {
      return x * scale;
   }

   static final int scaleY(int y) {
      return y * scale;
   }

   static final int unscaleX(int x) {
      return x / scale;
   }

   static final int unscaleY(int y) {
      return y / scale;
   }

   /** Plays /snd/id.wav; with no sound device the game goes on silently. */
   static final void playSound(int id) {
      try {
         Clip clip = AudioSystem.getClip();
         clip.addLineListener(e -> {
            if(e.getType() == LineEvent.Type.STOP) {
               clip.close();
            }
         });
         clip.open(AudioSystem.getAudioInputStream(Game.class.getResource("/snd/" + id + ".wav")));
         clip.start();
      } catch(Exception e) {
         // no sound device
      }
   }
}
