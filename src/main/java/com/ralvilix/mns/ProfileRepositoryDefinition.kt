/*
 * Wires the profile repository: it resolves the ProfileApi and six mappers from the scope, then
 * passes them by name into ProfileRepositoryImpl and returns it as ProfileRepository. Each
 * dependency is fetched into its own local before construction. If a definition is missing, the
 * failure comes from the get call for that specific type rather than from inside the constructor
 * call.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.ProfileApi
import com.ralvilix.core.data.profile.ProfileRepositoryImpl
import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import com.ralvilix.core.data.profile.model.PreferenceMapper
import com.ralvilix.core.data.profile.model.ProfileMapper
import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import com.ralvilix.core.data.profile.model.RegisterMapper
import com.ralvilix.core.data.profile.model.SendResetLinkMapper
import com.ralvilix.core.domain.account.ProfileRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileRepositoryDefinition : (Scope, DefinitionParameters) -> ProfileRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileRepository {
        // The explicit type argument is required on each get, because the locals have no declared
        // type from which Koin's reified lookup could infer it.
        val api = scope.get<ProfileApi>()
        val profileMapper = scope.get<ProfileMapper>()
        val profileUpdateMapper = scope.get<ProfileUpdateMapper>()
        val changePasswordMapper = scope.get<ChangePasswordMapper>()
        val registerMapper = scope.get<RegisterMapper>()
        val preferenceMapper = scope.get<PreferenceMapper>()
        val sendResetLinkMapper = scope.get<SendResetLinkMapper>()
        // Named arguments bind each local to its matching parameter, so a reordered constructor
        // would not silently swap two mappers.
        return ProfileRepositoryImpl(
            profileApi = api,
            profileMapper = profileMapper,
            profileUpdateMapper = profileUpdateMapper,
            changePasswordMapper = changePasswordMapper,
            registerMapper = registerMapper,
            preferenceMapper = preferenceMapper,
            sendResetLinkMapper = sendResetLinkMapper
        )
    }
}
