/*
 * Sends single lines of text to a host and port over TCP, using one short-lived connection per
 * message, and reports the outcome on the main thread. Callers take the lazily created shared
 * instance, call send, and receive onSuccess or onFailed through SendCallback. The Client task
 * does the network work. The socket field plays no part in send: only stopSocket assigns it, and
 * getSocket returns that last socket or null.
 */
package com.calnetia.trakingonservice;

import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class TCPManager {

    private static TCPManager instance;
    private Socket socket;
    private LocationManager locationManager;
    private TCPManager() {
        // Restrict the constructor from being instantiated
    }

    public static TCPManager getInstance() {
        // The instance is created on the first call, and every later call returns the same object.
        if (instance == null) {
            instance = new TCPManager();
        }
        return instance;
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Each call runs on the shared AsyncTask thread pool, so sends can overlap, each on its own
     * connection, which it closes after the write. This catch only sees failures while
     * starting the task. Connect and write errors reach callback.onFailed instead.
     */
    public void send(String ip, int port, String message, SendCallback callback) {
        try {
            Client client = new Client(ip,port,message,callback);
            client.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);


        } catch (Exception e) {
            Log.w("TCPManager call api",e);
        }
    }
    /**
     * Resolves ip, opens a new connection and closes it at once, leaving the closed socket in the
     * field. It does not touch connections opened by send, which are local to each Client. An
     * unknown host or a refused connect is only printed.
     */
    public void stopSocket(String ip, int port) {
        try
        {
            final InetAddress server = InetAddress.getByName(ip);
            socket = new Socket(server, port);
            socket.isClosed();
            socket.close();

        }
        catch (IOException ex)
        {
                ex.printStackTrace();
        }

    }
    /**
     * Resolves the host, connects, writes the message plus a line terminator, closes the
     * connection and reports on the main thread. Nothing is read back, so success only means the
     * write and close raised no error.
     */
    private class Client extends AsyncTask<Void, Void, Void> {

        SendCallback callback;
        String message;
        /**
         * Holds the text of the exception that ended doInBackground, which the Runnable posted by
         * onError reads later.
         */
        String response = "";
        String ip;
        int port;
        Client(String ip, int port, String message, SendCallback callback) {
            this.callback = callback;
            this.message = message;

            this.ip = ip;
            this.port = port;

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                final InetAddress server = InetAddress.getByName(ip);
                Socket socket = new Socket(server, port);

                // Closing this writer also closes the socket's output stream, and with it the
                // socket.
                PrintWriter out = new PrintWriter(new BufferedWriter(
                        new OutputStreamWriter(socket.getOutputStream())),
                        true);

                out.println(message);
                out.flush();
                out.close();
                // PrintWriter swallows IOExceptions and only sets an error flag. The flag is
                // turned back into an exception here so the failure path runs instead of
                // onSuccess.
                if (out.checkError()) {
                    throw new IOException("Write to " + ip + ":" + port + " failed");
                }

                if (callback != null) {
                    // Posting to the main Looper lets the callback touch views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess("Success");
                            Log.e("message", message.toString()+ "ddd");
                            Log.e("IP_ADDRESS", ip +":" + port);
                        }
                    });
                }

            } catch (final UnknownHostException e1) {
                // Each catch records the exception text and reports onFailed. UnknownHostException
                // comes first because it is a subclass of IOException.
                response = e1.toString();
                onError();
            } catch (final IOException e) {
                response = e.toString();
                onError();
            } catch (final Exception e) {
                response = e.toString();
                onError();
            }

            return null;

        }

        /**
         * response is assigned before this posts, so the Runnable sees the current failure text.
         */
        private void onError() {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(response);

                    }
                });
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Both methods run on the main thread, and onSuccess always receives the literal Success.
     */
    public interface SendCallback {
        void onSuccess(String message);

        void onFailed(String errorMessage);
    }
}
