/*
 * Registers a Kodein module binding SevensApi to SevensApiImpl.
 */
package ro.valnevo.sevens.client

import org.kodein.di.DI
import org.kodein.di.bindProvider
import org.kodein.di.instance
import ro.valnevo.sevens.client.impl.SevensApiImpl

val SevensApiModule = DI.Module("sevens_api") {
    // A provider binding builds a new instance on each request, resolving both constructor
    // arguments from the container.
    bindProvider<SevensApi> { SevensApiImpl(instance(), instance()) }
}
