package com.vmops.service.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.synyx.messagesource.MessageAcceptor;
import org.synyx.messagesource.MessageProvider;
import org.synyx.messagesource.Messages;

/**
 * Imports application resource files (properties, one per locale) into the database, from where
 * the message source reads them.
 */
@Service
@Transactional
public class ApplicationResourceFiletoDBImporter {

    @Autowired
    private MessageAcceptor messageAcceptor;

    @Autowired
    private MessageProvider messageProvider;

    /**
     * Adds the resources of the given files to the stored ones of a basename, a stored key taking
     * the file's value; the null locale is the default one.
     */
    public void importFiles(String basename, Map<Locale, URL> files) throws IOException {
        Messages messages = messageProvider.getMessages(basename);
        for (Map.Entry<Locale, URL> file : files.entrySet()) {
            Properties properties = new Properties();
            InputStream in = file.getValue().openStream();
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            for (String key : properties.stringPropertyNames()) {
                messages.addMessage(file.getKey(), key, properties.getProperty(key));
            }
        }
        messageAcceptor.setMessages(basename, messages);
    }
}
