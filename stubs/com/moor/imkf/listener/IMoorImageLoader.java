// Stand-in for the 7moor customer-service SDK's com.moor.imkf.listener.IMoorImageLoader: what loads the chat's
// pictures, handed to KfStartHelper. No chat opens here (see KfStartHelper), so nothing asks it for a picture and
// it has no methods to implement.
package com.moor.imkf.listener;

public interface IMoorImageLoader {
}
