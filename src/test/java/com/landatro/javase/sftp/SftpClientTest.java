package com.landatro.javase.sftp;

import static org.junit.Assert.*;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;

import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SftpClientTest
{
    /**
     * The only pair the server's password authenticator accepts; any other user or password fails
     * login.
     */
    private static final String USER = "kid", PASS = "secret";

    /**
     * A class rule, so the folder lasts across all tests and is removed after the class; it holds
     * the server root, the fake home and the local files.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static SshServer server;
    private static Path root;
    /**
     * The user.home value from before setup, put back in stopServer so later tests in the same JVM
     * see the real home.
     */
    private static String oldHome;

    private final SftpClient client = new SftpClient();
    private ChannelSftp sftp;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Robolectric tests in the same JVM put their JCE providers first; the SSH peers use the JDK's.
        java.security.Security.removeProvider("Conscrypt");
        java.security.Security.removeProvider("BC");
        root = tmp.newFolder("root").toPath();
        KeyPair key = KeyUtils.generateKeyPair(KeyPairProvider.ECDSA_SHA2_NISTP256, 256);
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the OS pick a free port; server.getPort() after start gives the real one,
        // used for known_hosts and every connect.
        server.setPort(0);
        server.setKeyPairProvider(KeyPairProvider.wrap(key));
        server.setPasswordAuthenticator((u, p, s) -> USER.equals(u) && PASS.equals(p));
        server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // Remote paths resolve under root, so the client's "/up" is root/up on disk.
        server.setFileSystemFactory(new VirtualFileSystemFactory(root));
        server.start();
        File ssh = tmp.newFolder("home", ".ssh");
        // The "[host]:port" form is needed because the port is not 22; this is the only host
        // entry, which is why the "localhost" connect later fails.
        Files.writeString(new File(ssh, "known_hosts").toPath(),
                "[127.0.0.1]:" + server.getPort() + " " + PublicKeyEntry.toString(key.getPublic()) + "\n");
        // The home is the parent of .ssh, so the client looks in home/.ssh/known_hosts.
        oldHome = System.setProperty("user.home", ssh.getParent());
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        System.setProperty("user.home", oldHome);
        server.stop(true);
    }

    @Before
    public void connect()
    {
        sftp = client.connect("127.0.0.1", server.getPort(), USER, PASS);
        assertNotNull(sftp);
    }

    @After
    public void disconnect() throws Exception
    {
        // connect hands back only the channel, so its session is reached through it; disconnecting
        // the session ends the channel too.
        sftp.getSession().disconnect();
    }

    @Test
    public void uploadStoresFileInFolderUnderItsOwnName() throws Exception
    {
        Files.createDirectory(root.resolve("up"));
        File local = tmp.newFile("a.txt");
        Files.writeString(local.toPath(), "hello");
        // upload takes a remote folder and a local path, and the stored name is the local file's
        // own name.
        assertTrue(client.upload("/up", local.getPath(), sftp));
        assertEquals("hello", Files.readString(root.resolve("up/a.txt")));
    }

    @Test
    public void downloadCopiesRemoteFile() throws Exception
    {
        Files.writeString(root.resolve("b.txt"), "data");
        File save = new File(tmp.getRoot(), "saved.txt");
        // download takes the remote folder, the remote name and a full local target path.
        assertTrue(client.download("/", "b.txt", save.getPath(), sftp));
        assertEquals("data", Files.readString(save.toPath()));
    }

    @Test
    public void deleteRemovesRemoteFile() throws Exception
    {
        Files.writeString(root.resolve("d.txt"), "x");
        assertTrue(client.delete("/", "d.txt", sftp));
        assertFalse(Files.exists(root.resolve("d.txt")));
    }

    @Test
    public void listFilesNamesFolderEntries() throws Exception
    {
        Files.createDirectories(root.resolve("ls"));
        Files.writeString(root.resolve("ls/e.txt"), "x");
        List<String> names = new ArrayList<>();
        for (Object o : client.listFiles("/ls", sftp))
        {
            names.add(((ChannelSftp.LsEntry) o).getFilename());
        }
        // The names list is the failure message, so a failing run shows what the listing held.
        assertTrue(names.toString(), names.contains("e.txt"));
    }

    @Test
    public void missingRemoteFolderFailsUploadAndList() throws Exception
    {
        File local = tmp.newFile("m.txt");
        // The two calls fail differently: upload reports false, while listFiles lets SftpException
        // reach the caller.
        assertFalse(client.upload("/missing", local.getPath(), sftp));
        assertThrows(SftpException.class, () -> client.listFiles("/missing", sftp));
    }

    @Test
    public void connectRejectsWrongPasswordAndUnknownHost()
    {
        // A rejected login gives null rather than an exception.
        assertNull(client.connect("127.0.0.1", server.getPort(), USER, "wrong"));
        // known_hosts lists the key only for 127.0.0.1; "localhost" is the same server
        assertNull(client.connect("localhost", server.getPort(), USER, PASS));
    }
}
