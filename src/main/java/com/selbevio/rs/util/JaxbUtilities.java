package com.selbevio.rs.util;

import java.io.StringWriter;
import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * JAXB reading and writing of the Selbevio XML files.
 */
public class JaxbUtilities {

    /**
     * Reads the config file from the classpath.
     * @param configFile the resource name, for example "SelbevioSecurity/config.xml".
     * @param type the JAXB root class of the file.
     * @return the unmarshalled object.
     * @throws JAXBException if the file is not on the classpath or can not be read.
     */
    public static Object unmarshalSelbevioConfig(String configFile, Class type) throws JAXBException {
        URL configUrl = JaxbUtilities.class.getClassLoader().getResource(configFile);
        if (configUrl == null) {
            throw new JAXBException("Config file not found on the classpath:" + configFile);
        }
        return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(configUrl);
    }

    /**
     * @return the object as formatted XML.
     */
    public static String marshal(Object object) throws JAXBException {
        Marshaller marshaller = JAXBContext.newInstance(object.getClass()).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        StringWriter writer = new StringWriter();
        marshaller.marshal(object, writer);
        return writer.toString();
    }
}
